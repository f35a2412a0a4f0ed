/*
 * Mutable record of one setting request and its Result or Error.
 */
package com.cyvaren.mobilecapture.advancedsettings;

public class AdvancedSettings {
    public String Url;
    public String NameSpace;
    public String Name;
    public String Result;
    public String Error;
    public int Index;
}
