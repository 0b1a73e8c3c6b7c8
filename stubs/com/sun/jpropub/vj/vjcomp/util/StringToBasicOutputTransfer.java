// Stand-in for the visual builder's transfer: a String sent from an output port leaves as it is.
package com.sun.jpropub.vj.vjcomp.util;

import com.sun.jpropub.vj.vjcomp.VJTransfer;

public class StringToBasicOutputTransfer implements VJTransfer {
    public Object transfer(Object data) {
        return data;
    }
}
