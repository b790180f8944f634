/*
 * Declares an empty model; Gson reads no cart fields into it.
 */
package com.syderio.runnerapp.model.getpastbookingdetail;

public class Cart {
}
