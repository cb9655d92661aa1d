// Stand-in for Umeng share's SocializeEntity: the share service's own record, named by its
// descriptor.
package com.umeng.socialize.bean;

public class SocializeEntity {

    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
