// Stand-in for the visual builder's transfer: a message arriving on an input port becomes a Double.
package com.sun.jpropub.vj.vjcomp.util;

import com.sun.jpropub.vj.vjcomp.VJTransfer;

public class BasicToDoubleInputTransfer implements VJTransfer {
    public Object transfer(Object data) {
        if (data instanceof Number)
            return Double.valueOf(((Number) data).doubleValue());
        return Double.valueOf(String.valueOf(data).trim());
    }
}
