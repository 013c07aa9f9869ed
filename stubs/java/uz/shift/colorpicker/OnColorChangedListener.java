/* Stand-in for the uz.shift line colour picker: not served by the registries here. */
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
