/*
 * Defines a Smack XMPP extension element named x in namespace jabber:x:systemmessage, whose whole
 * payload is a body attribute. The nested Provider turns an incoming element into an instance, and
 * toXML writes one back out as an empty element.
 */
package com.elrolix.peoplesafety.javabean;

import java.io.IOException;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmppSystemMessage implements ExtensionElement {

    public static final String ELEMENT = "x";
    public static final String NAMESPACE = "jabber:x:systemmessage";

    public static class Provider extends ExtensionElementProvider<XmppSystemMessage> {

        @Override
        public XmppSystemMessage parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
            // The body comes from an attribute, not from element text. When the attribute is
            // missing, the XmlPullParser returns null and the instance holds a null body.
            String text = parser.getAttributeValue("", "body");

            // 这个必须写！否则会在最后报解析错误
            parser.next();
            return new XmppSystemMessage(text);
        }
    }

    public XmppSystemMessage(String body) {
        this.body = body;
    }

    private final String body;

    public String getBody() {
        return body;
    }


    @Override
    public CharSequence toXML(String enclosingNamespace) {

        // Passing this makes the builder open the tag with ELEMENT and NAMESPACE.
        // closeEmptyElement then ends it as a self-closing tag, so nothing but the body attribute
        // is written.
        XmlStringBuilder buf = new XmlStringBuilder(this);

        buf.attribute("body", getBody());
        buf.closeEmptyElement();
        return buf;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }
}
