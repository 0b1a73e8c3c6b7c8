/*
 * Holds one string; clone returns a shallow copy sharing it, or null on failure.
 */
package ibs;

import sunw.io.Serializable;

class int_union implements Cloneable,Serializable{
  String str;

  public Object clone(){
    int_union u = null;
    try {
      u = (int_union)super.clone();
    }catch(CloneNotSupportedException e) {
      return null;
    }
    return u;
  }
}
