package uz.shift.colorpicker;

public final class R {
    public static final class attr {
        public static final int colors = 2130772254;
        public static final int orientation = 2130772253;
        public static final int selectedColorIndex = 2130772255;
    }

    public static final class id {
        public static final int horizontal = 2131755048;
        public static final int vertical = 2131755049;
    }

    public static final class styleable {
        public static final int[] LineColorPicker = {2130772253, 2130772254, 2130772255};
        public static final int LineColorPicker_colors = 1;
        public static final int LineColorPicker_orientation = 0;
        public static final int LineColorPicker_selectedColorIndex = 2;
    }
}
