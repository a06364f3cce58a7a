/*
 * Holds a chat group's name and id with its list of members, each a username paired with an
 * in-memory Bitmap. All values are set through setters rather than read from a response. Because
 * members carry Bitmaps, these classes are not Serializable and hold decoded images directly.
 */
package com.solnetro.doctor.entity;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A chat group shown in the patient lists, with its members.
 */
public class PatientGroupEntity {
    private String groupName;
    private String groupID;
    /**
     * setChildList stores the list it is given, and the getter returns that same list, so changes
     * made through either reference change this group.
     */
    private List<PatientChildEntity> childList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public List<PatientChildEntity> getChildList() {
        return childList;
    }

    public void setChildList(List<PatientChildEntity> childList) {
        this.childList = childList;
    }

    /**
     * A group member: the chat username and its picture.
     */
    public static class PatientChildEntity {
        private String childName;
        /**
         * A decoded image rather than a url, so each member object holds its picture's pixels for
         * as long as it is referenced.
         */
        private Bitmap childPic;

        public String getChildName() {
            return childName;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public Bitmap getChildPic() {
            return childPic;
        }

        public void setChildPic(Bitmap childPic) {
            this.childPic = childPic;
        }
    }
}
