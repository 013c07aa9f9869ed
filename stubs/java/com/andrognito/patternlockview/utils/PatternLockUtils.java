/* Stand-in for the andrognito pattern lock library: not served by the registries here. */
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {
    /** The joined dots' indices (row * 3 + column), one digit per dot. */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        StringBuilder s = new StringBuilder();
        for (PatternLockView.Dot d : pattern) {
            s.append(d.getId());
        }
        return s.toString();
    }
}
