// Stand-in for the colour picker library's listener: told of the colour where the finger lifts.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
