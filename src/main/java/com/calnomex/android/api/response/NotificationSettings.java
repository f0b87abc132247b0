/*
 * Holds notification preferences as six pairs of boolean flags, an email flag and a text flag for
 * each category, each read through an is-getter and written through its own setter. No setter
 * touches any other flag, so the calls can come in any order. The only behaviour beyond plain
 * field access is toString, which renders the whole object as JSON.
 */
package com.calnomex.android.api.response;

import com.google.gson.Gson;

public class NotificationSettings {
    /**
     * Each flag starts false, because neither a constructor nor an initializer sets it. An
     * instance made with new therefore reports every channel off until a setter runs.
     */
    private boolean type1HollaNotifyEmail;
    private boolean type1HollaNotifyText;

    public boolean isType1HollaNotifyEmail() {
        return type1HollaNotifyEmail;
    }

    public void setType1HollaNotifyEmail(boolean type1HollaNotifyEmail) {
        this.type1HollaNotifyEmail = type1HollaNotifyEmail;
    }

    public boolean isType1HollaNotifyText() {
        return type1HollaNotifyText;
    }

    public void setType1HollaNotifyText(boolean type1HollaNotifyText) {
        this.type1HollaNotifyText = type1HollaNotifyText;
    }

    private boolean calnoMexNotifyEmail;
    private boolean calnoMexNotifyText;

    public boolean isCalnoMexNotifyEmail() {
        return calnoMexNotifyEmail;
    }

    public void setCalnoMexNotifyEmail(boolean calnoMexNotifyEmail) {
        this.calnoMexNotifyEmail = calnoMexNotifyEmail;
    }

    public boolean isCalnoMexNotifyText() {
        return calnoMexNotifyText;
    }

    public void setCalnoMexNotifyText(boolean calnoMexNotifyText) {
        this.calnoMexNotifyText = calnoMexNotifyText;
    }

    private boolean neighborFriendRequestNotifyEmail;
    private boolean neighborFriendRequestNotifyText;

    public boolean isNeighborFriendRequestNotifyEmail() {
        return neighborFriendRequestNotifyEmail;
    }

    public void setNeighborFriendRequestNotifyEmail(boolean neighborFriendRequestNotifyEmail) {
        this.neighborFriendRequestNotifyEmail = neighborFriendRequestNotifyEmail;
    }

    public boolean isNeighborFriendRequestNotifyText() {
        return neighborFriendRequestNotifyText;
    }

    public void setNeighborFriendRequestNotifyText(boolean neighborFriendRequestNotifyText) {
        this.neighborFriendRequestNotifyText = neighborFriendRequestNotifyText;
    }

    private boolean neighborMessageNotifyEmail;
    /**
     * This field's name differs in spelling from its email partner above. Gson writes it under
     * this exact name in toString, and its accessors carry the same spelling.
     */
    private boolean neighorMessageNotifyText;

    public boolean isNeighborMessageNotifyEmail() {
        return neighborMessageNotifyEmail;
    }

    public void setNeighborMessageNotifyEmail(boolean neighborMessageNotifyEmail) {
        this.neighborMessageNotifyEmail = neighborMessageNotifyEmail;
    }

    /**
     * Callers must use this spelling, isNeighorMessageNotifyText. There is no accessor spelled
     * like isNeighborMessageNotifyEmail for the text flag.
     */
    public boolean isNeighorMessageNotifyText() {
        return neighorMessageNotifyText;
    }

    public void setNeighorMessageNotifyText(boolean neighorMessageNotifyText) {
        this.neighorMessageNotifyText = neighorMessageNotifyText;
    }

    private boolean personInteractNotifyEmail;
    private boolean personInteractNotifyText;

    public boolean isPersonInteractNotifyEmail() {
        return personInteractNotifyEmail;
    }

    public void setPersonInteractNotifyEmail(boolean personInteractNotifyEmail) {
        this.personInteractNotifyEmail = personInteractNotifyEmail;
    }

    public boolean isPersonInteractNotifyText() {
        return personInteractNotifyText;
    }

    public void setPersonInteractNotifyText(boolean personInteractNotifyText) {
        this.personInteractNotifyText = personInteractNotifyText;
    }

    private boolean likesNotifyEmail;
    private boolean likesNotifyText;

    public boolean isLikesNotifyEmail() {
        return likesNotifyEmail;
    }

    public void setLikesNotifyEmail(boolean likesNotifyEmail) {
        this.likesNotifyEmail = likesNotifyEmail;
    }

    public boolean isLikesNotifyText() {
        return likesNotifyText;
    }

    public void setLikesNotifyText(boolean likesNotifyText) {
        this.likesNotifyText = likesNotifyText;
    }

    @Override
    public String toString() {
        // Gson reads the fields by reflection, so its JSON keys are the field names. Renaming any
        // field changes this output. Primitive booleans are always written, even when false. For
        // example, if only setLikesNotifyText(true) has run, the string holds
        // "likesNotifyText":true and all eleven other keys as false.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
