/*
 * Holds one VBInfo; clone returns a shallow copy sharing that value, or null on failure.
 */
package ibs;

import sunw.io.Serializable;

class interp_union implements Cloneable,Serializable{
  VBInfo val;

  public Object clone(){
    interp_union u = null;
    try {
      u = (interp_union)super.clone();
    }catch(CloneNotSupportedException e) {
      return null;
    }
    return u;
  }
}
