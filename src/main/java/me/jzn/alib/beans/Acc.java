/*
 * Account identifier that pairs a kind (uid, name, phone or email) with a string value. Two
 * accounts are equal when both the kind and the value match. The type:value text from asString is
 * the form that fromString parses back.
 */
package me.jzn.alib.beans;

public final class Acc {
    public final AccType type;

    public final String value;
    
    public static enum AccType {
        uid,
        name,
        phone,
        email,
        
    }
    /**
     * A bare string is treated as a name account.
     */
    public Acc(String name) {
        this.type=AccType.name;
        this.value=name;
    }
    public Acc(AccType type, String value) {
        this.type =  type;
        this.value = value;
    }
    
    public boolean equals(Object obj){
        boolean isTheSame=false;
        if(obj!=null && obj instanceof Acc){
            Acc oth = ((Acc)obj);
            isTheSame=this.type.equals(oth.type) && this.value.equals(oth.value);
        }
        return isTheSame;
    }
    
    public int hashCode(){
        int h = type == null ? 0 : type.hashCode();
        return 31 * h + (value == null ? 0 : value.hashCode());
    }
    
    /**
     * Splits at the first colon, so "email:a:b" gives type email and value "a:b". Text with no
     * colon becomes a name account. A prefix that is not an AccType constant makes valueOf throw
     * IllegalArgumentException.
     */
    public static Acc fromString(String acc){
        int i=acc.indexOf(':');
        if(i<0) return new Acc(acc);
        
        AccType type = AccType.valueOf(acc.substring(0, i));
        String value = acc.substring(i+1);
        return new Acc(type,value);
    }
    
    public String asString(){
        return type+":"+value;
    }
    public String toString(){
        return type+":"+value;
    }
}
