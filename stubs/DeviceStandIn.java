// Stand-in for a real device, used for runs and tests: a small SNMPv1 agent over SNMP4J that plays one device
// from a device file (one value, field or password a line), answering every request from its stored state.

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Usage: java -Dcom.netaphor.snmp.port=&lt;port&gt; -cp WP-Admin.jar DeviceStandIn &lt;loopback address&gt; &lt;device file&gt;
 * (port 161 by default). Tests start it in-process with the constructor and end it with close().
 */
public class DeviceStandIn implements CommandResponder, AutoCloseable {
    private final Map<OID, Variable> values = new HashMap<>();
    private final Set<OID> statusOids = new HashSet<>();
    private OID macOid, passwordOid, newPasswordOid;
    private String password = "";
    private String status = "NotVerified";
    private final Snmp snmp;

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java -Dcom.netaphor.snmp.port=<port> DeviceStandIn <loopback address> <device file>");
            System.exit(1);
        }
        new DeviceStandIn(args[0], Integer.getInteger("com.netaphor.snmp.port", 161), args[1]);
        System.out.println("DeviceStandIn " + args[1] + " listening on " + args[0]);
        Thread.currentThread().join(); // SNMP4J's listen thread is a daemon: keep the process up until killed
    }

    /** Loads the device file and answers on UDP address/port until close(). */
    public DeviceStandIn(String address, int port, String deviceFile) throws IOException {
        load(deviceFile);
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv1());
        dispatcher.addMessageProcessingModel(new MPv2c());
        snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName(address), port)));
        snmp.addCommandResponder(this);
        snmp.listen();
    }

    @Override
    public void close() throws IOException {
        snmp.close();
    }

    private void load(String deviceFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(deviceFile))) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] t = line.split("\\s+", 2);
            String rest = t.length > 1 ? t[1] : "";
            switch (t[0]) {
                case "password": password = rest; break;
                case "mac": macOid = new OID(rest); break;
                case "passwordfield": passwordOid = new OID(rest); break;
                case "newpassword": newPasswordOid = new OID(rest); break;
                case "status": statusOids.add(new OID(rest)); break;
                default:
                    String[] tv = rest.split("\\s+", 2);
                    values.put(new OID(t[0]), parse(tv[0], tv.length > 1 ? tv[1] : ""));
            }
        }
    }

    private static Variable parse(String type, String v) {
        switch (type) {
            case "INTEGER": case "INTEGER32": case "INT32": return new Integer32(Integer.parseInt(v));
            case "UNSIGNEDINTEGER32": case "UINT32": return new UnsignedInteger32(Long.parseLong(v));
            case "GAUGE": case "GAUGE32": return new Gauge32(Long.parseLong(v));
            case "COUNTER": case "COUNTER32": return new Counter32(Long.parseLong(v));
            case "COUNTER64": return new Counter64(Long.parseLong(v));
            case "TIMETICKS": return new TimeTicks(Long.parseLong(v));
            case "OID": case "OBJECTID": return new OID(v);
            case "IPADDRESS": return new IpAddress(v);
            case "OPAQUE": return new Opaque(octets(v).getValue());
            case "OCTETSTRING": case "OCTET": case "BITSTRING": return octets(v);
            default: throw new IllegalArgumentException("unknown SNMP type " + type);
        }
    }

    private static OctetString octets(String v) {
        return v.startsWith("0x") ? OctetString.fromHexStringPairs(v.substring(2)) : new OctetString(v);
    }

    private static byte[] bytes(Variable v) {
        return v instanceof OctetString ? ((OctetString) v).getValue() : v.toString().getBytes();
    }

    @Override
    public synchronized <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> event) {
        // The request's community is never read, so this stub answers a request with any
        // community, whereas an SNMPv1 agent checks the community before it answers.
        PDU request = event.getPDU();
        if (request == null) return;
        PDU response = (PDU) request.clone();
        response.setType(PDU.RESPONSE);
        // Only GET and SET get a response here, so a GETNEXT or any other request goes unanswered
        // and its sender times out, whereas a standard SNMPv1 agent also answers GETNEXT.
        if (request.getType() == PDU.GET) get(response);
        else if (request.getType() == PDU.SET) set(response);
        else {
            System.out.println(PDU.getTypeString(request.getType()) + " from " + event.getPeerAddress() + ": not answered");
            return;
        }
        System.out.println(PDU.getTypeString(request.getType()) + " from " + event.getPeerAddress() + " "
            + response.getVariableBindings() + " -> " + response.getErrorStatusText()
            + (response.getErrorIndex() > 0 ? " at " + response.getErrorIndex() : ""));
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
                event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
                event.getStateReference(), new StatusInformation());
        } catch (MessageException e) {
            System.out.println("answer failed: " + e.getMessage());
        }
        event.setProcessed(true);
    }

    /** Every binding from the stored state; the first unknown OID answers noSuchName with the request echoed. */
    private void get(PDU response) {
        List<Variable> found = new ArrayList<>();
        for (int i = 0; i < response.size(); i++) {
            OID oid = response.get(i).getOid();
            Variable v = statusOids.contains(oid) ? new OctetString(status) : values.get(oid);
            if (v == null && oid.equals(passwordOid)) v = new OctetString(password);
            if (v == null) {
                response.setErrorStatus(PDU.noSuchName);
                response.setErrorIndex(i + 1);
                return;
            }
            found.add(v);
        }
        for (int i = 0; i < found.size(); i++) response.get(i).setVariable(found.get(i));
    }

    /** A wrong MAC or password answers badValue and stores nothing; otherwise every binding is stored as sent. */
    private void set(PDU response) {
        String check = null;
        for (int i = 0; i < response.size(); i++) {
            VariableBinding vb = response.get(i);
            boolean mac = vb.getOid().equals(macOid), pw = vb.getOid().equals(passwordOid);
            if (!mac && !pw) continue;
            Variable stored = values.get(macOid);
            boolean ok = mac ? stored != null && Arrays.equals(bytes(vb.getVariable()), bytes(stored))
                : Arrays.equals(bytes(vb.getVariable()), password.getBytes());
            if (!ok) {
                status = "NotVerified";
                response.setErrorStatus(PDU.badValue);
                response.setErrorIndex(i + 1);
                return;
            }
            check = mac ? "MacVerifyOK" : "VerifyOK";
        }
        // Every binding of an accepted SET is stored as sent, whatever its OID or type, so a SET
        // to an OID absent from the device file creates that value, whereas an SNMPv1 agent
        // answers noSuchName or badValue for a variable it does not have or cannot take.
        for (VariableBinding vb : response.getVariableBindings()) {
            values.put(vb.getOid(), vb.getVariable());
            if (vb.getOid().equals(newPasswordOid)) password = new String(bytes(vb.getVariable()));
        }
        if (check != null) status = check;
    }
}
