/*
 * Mutable holder for an account, a password and a remember flag. The constructor fills all three
 * at once, and the setters change them one at a time.
 */
package com.evrolix.zhongxin.entity;

public class LoginConfig {
    private String mAccount;
    private String mPassword;
    /**
     * The flag is named isRemeber in the field, the getter and the constructor parameter; its
     * setter is setRemeber.
     */
    private boolean isRemeber;

    public LoginConfig(String Account, String Password, boolean isRemeber) {
        mAccount = Account;
        mPassword = Password;
        this.isRemeber = isRemeber;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getPassword() {
        return mPassword;
    }

    public boolean isRemeber() {
        return isRemeber;
    }

    public void setAccount(String Account) {
        mAccount = Account;
    }

    public void setPassword(String Password) {
        mPassword = Password;
    }

    public void setRemeber(boolean Remeber) {
        isRemeber = Remeber;
    }
}
