// Stand-in for the visual builder's port: a message sent on it passes through its transfer to the
// port it is wired to, which hands it on through its own transfer to its component.
package com.sun.jpropub.vj.vjcomp;

public class VJPort {
    private final VJComponent owner;
    private final Object transfer;
    private VJPort peer;

    public VJPort(VJComponent owner, Object transfer) {
        this.owner = owner;
        this.transfer = transfer;
    }

    public void connect(VJPort peer) {
        this.peer = peer;
    }

    public void sendMessage(Object data) {
        if (transfer instanceof VJTransfer)
            data = ((VJTransfer) transfer).transfer(data);
        if (peer != null)
            peer.receive(data);
    }

    /** Delivers a message arriving on this port to its component, with the port's number. */
    public void receive(Object data) {
        if (transfer instanceof VJTransfer)
            data = ((VJTransfer) transfer).transfer(data);
        owner.receiveMessage(data, owner.getPortNumber(this));
    }
}
