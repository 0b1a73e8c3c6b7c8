// Stand-in for the visual builder's transfer type: converts a message as it passes a port.
package com.sun.jpropub.vj.vjcomp;

public interface VJTransfer {
    Object transfer(Object data);
}
