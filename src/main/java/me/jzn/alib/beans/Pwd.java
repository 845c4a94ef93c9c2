/*
 * Deprecated password holder that pairs a plain-text or pattern kind with a value, written as
 * type:value text.
 */
package me.jzn.alib.beans;

import me.jzn.core.exceptions.UnableToRunHereException;

@Deprecated
public final class Pwd {
    public static enum PwdType {
        TXT,
        PTN,
    }

    public final PwdType type;
    public final String value;
    
    public Pwd(String name) {
        this.type= PwdType.TXT;
        this.value=name;
    }


    public Pwd(PwdType type, String value) {
        this.type =  type;
        this.value = value;
    }

    /**
     * Unlike Acc.fromString, input with no colon throws UnableToRunHereException rather than
     * falling back to a default kind. The split is at the first colon, so "PTN:1:2" keeps "1:2" as
     * the value.
     */
    public static Pwd fromString(String acc){
        int i=acc.indexOf(':');
        if(i<0) throw new UnableToRunHereException("acc必须包含分隔符");
        
        PwdType type = PwdType.valueOf(acc.substring(0, i));
        String value = acc.substring(i+1);
        return new Pwd(type,value);
    }
    
    public String asString(){
        return type+":"+value;
    }

    public String toString(){
        return type+":"+value;
    }
}
