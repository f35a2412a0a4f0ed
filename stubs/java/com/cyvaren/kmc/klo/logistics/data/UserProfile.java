// Stand-in for the logistics SDK's login credentials (not available here).
package com.cyvaren.kmc.klo.logistics.data;

import java.io.Serializable;

public class UserProfile implements Serializable {
    private static final long serialVersionUID = 1L;

    private String username;
    private String password;
    private String domain;
    private String userEmailAddress;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
    public String getUserEmailAddress() { return userEmailAddress; }
    public void setUserEmailAddress(String userEmailAddress) { this.userEmailAddress = userEmailAddress; }
}
