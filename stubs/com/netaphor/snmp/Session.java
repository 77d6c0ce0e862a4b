// Stand-in for the unavailable com.netaphor.snmp library, written from the program's call sites over SNMP4J.
package com.netaphor.snmp;

import com.netaphor.snmp.usm.Authenticator;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends SNMPv1/v2c requests over UDP to port 161, or to the port the system property com.netaphor.snmp.port
 * names (read at every send). The socket opens at the first send. An asynchronous request reports every answer
 * until it is cancelled or times out; a request that got no answer reports its timeout as a null response.
 */
public class Session {
    public static final Authenticator MD5AUTHENTICATION = new Authenticator();

    private org.snmp4j.Snmp snmp;
    private boolean closed;
    private final List<Request> pending = new ArrayList<>();

    public PDU get(PDU pdu, Target target) {
        return send(org.snmp4j.PDU.GET, pdu, target);
    }

    public PDU set(PDU pdu, Target target) {
        return send(org.snmp4j.PDU.SET, pdu, target);
    }

    public void get(PDU pdu, Target target, String tag, PDUListener listener) throws IOException {
        send(org.snmp4j.PDU.GET, pdu, target, tag, listener);
    }

    public void set(PDU pdu, Target target, String tag, PDUListener listener) throws IOException {
        send(org.snmp4j.PDU.SET, pdu, target, tag, listener);
    }

    /** Drops every outstanding request of the listener, whichever PDU is given. */
    public void cancel(PDU pdu, PDUListener listener) {
        List<Request> dropped = new ArrayList<>();
        org.snmp4j.Snmp s;
        synchronized (this) {
            for (Request r : pending) {
                if (r.listener == listener) dropped.add(r);
            }
            pending.removeAll(dropped);
            s = snmp;
        }
        if (s != null) {
            for (Request r : dropped) s.cancel(r.pdu, r);
        }
    }

    /** Idempotent; the socket is closed on another thread, as this may run inside an answer's onPDU. */
    public void close() {
        final org.snmp4j.Snmp s;
        synchronized (this) {
            closed = true;
            pending.clear();
            s = snmp;
            snmp = null;
        }
        if (s != null) {
            Thread t = new Thread(() -> {
                try {
                    s.close();
                } catch (Throwable e) {
                    // nothing to do
                }
            }, "Session.close");
            t.setDaemon(true);
            t.start();
        }
    }

    /** SNMPv3 is not supported here. */
    public byte[] discoverAuthoritativeEngineID(Address address) {
        return null;
    }

    /** SNMPv3 is not supported here. */
    public void synchronizeWithEngine(byte[] engineId, Address address, String user, String password, Authenticator a) {
    }

    private PDU send(int type, PDU pdu, Target target) {
        try {
            org.snmp4j.event.ResponseEvent<?> e = open().send(pdu.toSnmp4j(type), snmp4jTarget(target));
            return e == null || e.getResponse() == null ? null : PDU.of(e.getResponse(), e.getPeerAddress());
        } catch (IOException e) {
            return null;
        }
    }

    private void send(int type, PDU pdu, Target target, String tag, PDUListener listener) throws IOException {
        org.snmp4j.Snmp s = open();
        org.snmp4j.Target<org.snmp4j.smi.Address> t = snmp4jTarget(target);
        Request r = new Request(listener, pdu.toSnmp4j(type));
        synchronized (this) {
            pending.add(r);
        }
        try {
            s.send(r.pdu, t, tag, r);
        } catch (IOException e) {
            synchronized (this) {
                pending.remove(r);
            }
            throw e;
        }
    }

    private synchronized org.snmp4j.Snmp open() throws IOException {
        if (closed) throw new IOException("session closed");
        if (snmp == null) {
            org.snmp4j.MessageDispatcherImpl d = new org.snmp4j.MessageDispatcherImpl();
            d.addMessageProcessingModel(new org.snmp4j.mp.MPv1());
            d.addMessageProcessingModel(new org.snmp4j.mp.MPv2c());
            snmp = new org.snmp4j.Snmp(d, new org.snmp4j.transport.DefaultUdpTransportMapping());
            snmp.listen();
        }
        return snmp;
    }

    private static org.snmp4j.Target<org.snmp4j.smi.Address> snmp4jTarget(Target target) throws IOException {
        if (!(target instanceof CommunityTarget)) throw new IOException("SNMPv3 is not supported");
        org.snmp4j.CommunityTarget<org.snmp4j.smi.Address> t = new org.snmp4j.CommunityTarget<>();
        t.setCommunity(new org.snmp4j.smi.OctetString(((CommunityTarget) target).community));
        t.setAddress(new org.snmp4j.smi.UdpAddress(((IpAddress) target.address).getInetAddress(),
            Integer.getInteger("com.netaphor.snmp.port", 161)));
        t.setVersion(target.version);
        t.setRetries(target.retries);
        t.setTimeout(target.timeout);
        return t;
    }

    /** One send: the exact SNMP4J PDU and listener that Snmp.cancel looks up. */
    private final class Request implements org.snmp4j.event.ResponseListener {
        final PDUListener listener;
        final org.snmp4j.PDU pdu;
        private boolean answered;

        Request(PDUListener listener, org.snmp4j.PDU pdu) {
            this.listener = listener;
            this.pdu = pdu;
        }

        public <A extends org.snmp4j.smi.Address> void onResponse(org.snmp4j.event.ResponseEvent<A> e) {
            org.snmp4j.PDU response = e.getResponse();
            synchronized (Session.this) {
                if (!pending.contains(this)) return;
                if (response == null) {
                    pending.remove(this);
                    if (answered) return;
                }
                answered = true;
            }
            listener.onPDU(new PDUEvent(response == null ? null : PDU.of(response, e.getPeerAddress())));
        }
    }
}
