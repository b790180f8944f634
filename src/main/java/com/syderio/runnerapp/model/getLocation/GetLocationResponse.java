/*
 * Declares an empty model; Gson maps no fields into it.
 */
package com.syderio.runnerapp.model.getLocation;

public class GetLocationResponse {
}
