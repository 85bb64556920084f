// Stand-in for kSOAP2's org.ksoap2.SoapFault (kSOAP2 is not served by Maven Central): a soap:Fault
// answer, kept in the envelope's bodyIn and thrown by HttpTransportSE.call.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public String faultstring;

	public SoapFault(String faultstring) {
		super(faultstring);
		this.faultstring = faultstring;
	}
}
