package com.qualaro.RBC;

/**
 * Two values for which total is selected; the enum is package-private.
 */
enum SELECTED_TOTAL {
    PRE_TAX,
    POST_TAX
}
