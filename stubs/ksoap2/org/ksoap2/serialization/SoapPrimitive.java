// Stand-in for kSOAP2's org.ksoap2.serialization.SoapPrimitive (kSOAP2 is not served by Maven
// Central): a text-only element of a SOAP answer; toString() is its text.
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String namespace;
	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return value;
	}
}
