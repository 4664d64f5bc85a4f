/*
 * Update-check result holding the isNew text, the APK download path and the force flag; toString
 * prints all three.
 */
package com.hs.hs_kq.common.domain;

public class VersionInfo {
    public String isNew; //是否是所低版本
    public String filePath; //apk文件下载地址
    public boolean isNeedForce; //升级标识


    @Override
    public String toString() {
        return "VersionInfo{" +
                "isNew='" + isNew + '\'' +
                ", filePath='" + filePath + '\'' +
                ", isNeedForce=" + isNeedForce +
                '}';
    }
}
