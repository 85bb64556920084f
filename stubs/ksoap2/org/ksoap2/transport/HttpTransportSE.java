// Stand-in for kSOAP2's org.ksoap2.transport.HttpTransportSE (kSOAP2 is not served by Maven Central).
// It really talks SOAP 1.1 over java.net.HttpURLConnection: writes the request envelope, POSTs it
// with the quoted SOAPAction header and reads the answer into SoapObject/SoapPrimitive values.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * POSTs the envelope's output object and puts the answer's body element in envelope.bodyIn.
	 * A soap:Fault answer is put there as a SoapFault, which getResponse() throws (Home checks
	 * bodyIn for it after this call returns).
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] request = writeEnvelope((SoapObject) envelope.bodyOut, envelope.dotNet).getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
		connection.setFixedLengthStreamingMode(request.length);
		OutputStream out = connection.getOutputStream();
		out.write(request);
		out.close();

		int status = connection.getResponseCode();
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		byte[] answer = in == null ? new byte[0] : readAll(in);
		connection.disconnect();

		Element body = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer));
			Element root = doc.getDocumentElement();
			if ("Envelope".equals(root.getLocalName())) {
				body = firstChildElement(root, "Body");
			}
		} catch (Exception notXml) {
			body = null;
		}
		if (body == null) {
			throw new IOException("HTTP " + status + " without a SOAP envelope from " + url);
		}

		Element first = firstChildElement(body, null);
		if (first != null && "Fault".equals(first.getLocalName())) {
			envelope.bodyIn = new SoapFault(childText(first, "faultstring"));
		} else if (first != null) {
			envelope.bodyIn = read(first);
		} else {
			envelope.bodyIn = null;
		}
	}

	/** An element with child elements is a SoapObject, a text leaf a SoapPrimitive, an empty one anyType{}. */
	private static Object read(Element element) {
		String ns = element.getNamespaceURI();
		String name = element.getLocalName();
		if (firstChildElement(element, null) != null) {
			SoapObject object = new SoapObject(ns, name);
			for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					object.addProperty(n.getLocalName(), read((Element) n));
				}
			}
			return object;
		}
		String text = element.getTextContent();
		if (text.length() == 0) {
			return new SoapObject(ns, "anyType");
		}
		return new SoapPrimitive(text);
	}

	private static Element firstChildElement(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String childText(Element parent, String localName) {
		Element child = firstChildElement(parent, localName);
		return child == null ? null : child.getTextContent();
	}

	/**
	 * SOAP 1.1 envelope: the body element in the object's namespace, each property a child element
	 * (in that namespace too with dotNet, unqualified otherwise).
	 */
	private static String writeEnvelope(SoapObject body, boolean dotNet) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"")
				.append(" xmlns:soap=\"").append(SoapEnvelope.ENV).append("\"><soap:Body>")
				.append('<').append(body.getName()).append(" xmlns=\"").append(escape(body.getNamespace())).append("\">");
		String childNs = dotNet ? "" : " xmlns=\"\"";
		for (int i = 0; i < body.getPropertyCount(); i++) {
			String name = body.getPropertyName(i);
			Object value = body.getProperty(i);
			if (value == null) {
				xml.append('<').append(name).append(childNs).append(" xsi:nil=\"true\" />");
			} else {
				xml.append('<').append(name).append(childNs).append('>')
						.append(escape(value.toString())).append("</").append(name).append('>');
			}
		}
		return xml.append("</").append(body.getName()).append("></soap:Body></soap:Envelope>").toString();
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) != -1;) {
			buffer.write(chunk, 0, n);
		}
		in.close();
		return buffer.toByteArray();
	}
}
