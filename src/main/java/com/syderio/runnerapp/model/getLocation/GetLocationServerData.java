/*
 * Has no fields, so Gson decodes any JSON object into an empty instance.
 */
package com.syderio.runnerapp.model.getLocation;

public class GetLocationServerData {

}
