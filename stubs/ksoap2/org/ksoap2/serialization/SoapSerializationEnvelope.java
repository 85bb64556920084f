// Stand-in for kSOAP2's org.ksoap2.serialization.SoapSerializationEnvelope (kSOAP2 is not served by
// Maven Central): holds the request object and, after HttpTransportSE.call, the answer in bodyIn.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET (ASMX) style: the request's child elements are written in the method's namespace. */
	public boolean dotNet;

	/** The request's body element. */
	public Object bodyOut;

	/** The answer's body element: a SoapObject, or a SoapFault for a soap:Fault. */
	public Object bodyIn;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first property of the answer (the XResult of an XResponse); throws a fault answer. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}
}
