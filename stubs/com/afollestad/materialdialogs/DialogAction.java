// Stand-in for material-dialogs' DialogAction: which button of the dialog was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    /**
     * There is no NEUTRAL, unlike the library.
     */
    POSITIVE, NEGATIVE
}
