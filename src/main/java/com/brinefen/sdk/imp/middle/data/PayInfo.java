/*
 * Carries one payment order's details: the game's order id, the amount as a string, product,
 * server, role and an extra parameter. It implements Parcelable so it can travel in a Bundle, and
 * ContainerActivity reads it with getParcelable("PAY_INFO") to show productName and amount. The
 * Parcel constructor and writeToParcel must handle the fields in the same order.
 */
package com.brinefen.sdk.imp.middle.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付下单内容，放进 Bundle 交给支付页
 */
public class PayInfo implements Parcelable {
    private String cpOrderId;
    /**
     * The amount is kept as a String and is shown and forwarded as given, without numeric parsing.
     */
    private String amount;
    private String productId;
    private String productName;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String extraParam;

    public PayInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: eight strings, the int
     * roleLevel, then extraParam. Changing the order on one side only shifts every later value.
     * For example, swapping roleName and roleLevel here would pass a string's bytes to readInt.
     */
    protected PayInfo(Parcel in) {
        cpOrderId = in.readString();
        amount = in.readString();
        productId = in.readString();
        productName = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        // roleLevel is the only int field, and it stays 0 when never set.
        roleLevel = in.readInt();
        extraParam = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cpOrderId);
        dest.writeString(amount);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(roleId);
        dest.writeString(roleName);
        // This must stay at the same position as readInt in the Parcel constructor.
        dest.writeInt(roleLevel);
        dest.writeString(extraParam);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR when unparcelling, for example in getParcelable.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new PayInfo[size];
        }
    };

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }
}
