/*
 * Carries one invited person as a plain mutable bean that is also Parcelable, so it can be put
 * into an Intent. writeToParcel and the Parcel constructor must handle the eight fields in the
 * same order and with the same types. CREATOR is what the platform uses to rebuild single
 * instances and arrays.
 */
package com.lannelio.ly.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 邀请的人：/users/{userid} 返回的 invites，经 Intent 传给 InvitationActivity
 */
public class InvitationModel implements Parcelable {
    private int id;
    private int userid;
    private String name;
    // 0 男，其他 女
    private int sex;
    private int cityid;
    private String cityname;
    private String education;
    // 邀请时间，毫秒
    private long time;

    /**
     * Lets an instance be built empty and then filled through the setters.
     */
    public InvitationModel() {
    }

    /**
     * Reads in the exact order writeToParcel writes: int, int, string, int, int, string, string,
     * long. A new field must go at the same place in both methods, or every later value is read
     * into the wrong field.
     */
    protected InvitationModel(Parcel in) {
        id = in.readInt();
        userid = in.readInt();
        // readString can return null, because writeString accepts null for name, cityname and
        // education.
        name = in.readString();
        sex = in.readInt();
        cityid = in.readInt();
        cityname = in.readString();
        education = in.readString();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userid);
        dest.writeString(name);
        dest.writeInt(sex);
        dest.writeInt(cityid);
        dest.writeString(cityname);
        dest.writeString(education);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Must stay public, static and named CREATOR for the platform to find it when unparceling.
     */
    public static final Creator<InvitationModel> CREATOR = new Creator<InvitationModel>() {
        @Override
        public InvitationModel createFromParcel(Parcel in) {
            return new InvitationModel(in);
        }

        @Override
        public InvitationModel[] newArray(int size) {
            // Only allocates the array; each slot is filled separately through createFromParcel.
            return new InvitationModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
