/*
 * Gson mapping of the vehicle section of the profile reply: license number, vehicle name,
 * registration number and two picture fields, all as strings. GetProfileData fills it from its
 * vehicalInfo key. The fields are public and are also reached through plain getters and setters
 * that do no checks.
 */
package com.syderio.runnerapp.model.profileData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicalInfo {

    @SerializedName("driving_license")
    @Expose
    public String drivingLicense;
    /**
     * The JSON key is number_driving_license_pic, not driving_license_pic, and the field name
     * mirrors it, so match server fields by the annotation value.
     */
    @SerializedName("number_driving_license_pic")
    @Expose
    public String numberDrivingLicensePic;
    @SerializedName("vehicle_name")
    @Expose
    public String vehicleName;
    @SerializedName("vehicle_registration_number")
    @Expose
    public String vehicleRegistrationNumber;
    /**
     * Same key as the multipart part name getUpdateVehicalInfo in ApiService sends its file under,
     * so keep the two in step when renaming.
     */
    @SerializedName("vehicle_registration_plate_pic")
    @Expose
    public String vehicleRegistrationPlatePic;

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public String getNumberDrivingLicensePic() {
        return numberDrivingLicensePic;
    }

    public void setNumberDrivingLicensePic(String numberDrivingLicensePic) {
        this.numberDrivingLicensePic = numberDrivingLicensePic;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getVehicleRegistrationNumber() {
        return vehicleRegistrationNumber;
    }

    public void setVehicleRegistrationNumber(String vehicleRegistrationNumber) {
        this.vehicleRegistrationNumber = vehicleRegistrationNumber;
    }

    public String getVehicleRegistrationPlatePic() {
        return vehicleRegistrationPlatePic;
    }

    public void setVehicleRegistrationPlatePic(String vehicleRegistrationPlatePic) {
        this.vehicleRegistrationPlatePic = vehicleRegistrationPlatePic;
    }

}
