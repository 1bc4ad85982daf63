/*
 * Holds version_code, version_name, url and content strings with getters; version_code is a
 * string, so any numeric comparison needs parsing first.
 */
package com.dorrerex.pridenix.beans;

public class VersionVo extends BaseVo {
    public String version_code, version_name, url, content;
    public String getVersion_code() { return version_code; }
    public String getVersion_name() { return version_name; }
    public String getUrl() { return url; }
    public String getContent() { return content; }
}
