// Stand-in for kSOAP2's org.ksoap2.SoapEnvelope: kSOAP2 is not served by Maven Central, so this
// project carries the few members its screens call, written from those callers.
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1; callers also pass the literal 110. */
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public SoapEnvelope(int version) {
	}
}
