// Stand-in for the visual builder's transfer: a message arriving on an input port becomes a String.
package com.sun.jpropub.vj.vjcomp.util;

import com.sun.jpropub.vj.vjcomp.VJTransfer;

public class BasicToStringInputTransfer implements VJTransfer {
    public Object transfer(Object data) {
        return String.valueOf(data);
    }
}
