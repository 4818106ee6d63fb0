/*
 * Gson model for one entry of a candle-details response. Each private String field is bound to the
 * JSON key named in its @SerializedName, and the getters and setters only read and write that
 * field.
 */
package com.zenrevio.lac.Retrofit.Candle_details;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reads and writes these private fields directly by reflection, not through the setters.
 */
@SuppressWarnings("unused")
public class GetDataItem {

    /**
     * Every value is kept as raw text, including the ids, status and created_date, so callers must
     * parse any numbers or dates themselves. A key that is missing from the JSON leaves its field
     * null.
     */
    @SerializedName("login_type")
    private String loginType;

    @SerializedName("user_ids")
    private String userIds;

    @SerializedName("login_ids")
    private String loginIds;

    @SerializedName("ids")
    private String ids;

    @SerializedName("candle_ids")
    private String candleIds;

    @SerializedName("created_date")
    private String createdDate;

    @SerializedName("status")
    private String status;

    @SerializedName("username")
    private String username;

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setLoginIds(String loginIds) {
        this.loginIds = loginIds;
    }

    public String getLoginIds() {
        return loginIds;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getIds() {
        return ids;
    }

    public void setCandleIds(String candleIds) {
        this.candleIds = candleIds;
    }

    public String getCandleIds() {
        return candleIds;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Prints each value under its JSON key name and in quotes. A null field shows as the text
     * null, for example status = 'null'.
     */
    @Override
    public String toString() {
        return
                "GetDataItem{" +
                        "login_type = '" + loginType + '\'' +
                        ",user_ids = '" + userIds + '\'' +
                        ",login_ids = '" + loginIds + '\'' +
                        ",ids = '" + ids + '\'' +
                        ",candle_ids = '" + candleIds + '\'' +
                        ",created_date = '" + createdDate + '\'' +
                        ",status = '" + status + '\'' +
                        ",username = '" + username + '\'' +
                        "}";
    }
}
