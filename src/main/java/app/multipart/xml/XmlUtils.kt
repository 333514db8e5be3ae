package app.multipart.xml

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathExpressionException
import javax.xml.xpath.XPathFactory
import org.w3c.dom.Node

object XmlUtils {

    @JvmField
    val documentBuilderFactory: DocumentBuilderFactory = DocumentBuilderFactory.newInstance().apply {
        // Entity references stay unexpanded in documents built with this factory.
        isExpandEntityReferences = false
    }

    @JvmStatic
    @Throws(XPathExpressionException::class)
    fun selectText(expression: String, node: Node): String {
        // The node lookup yields null when the expression matches nothing, and empty text is
        // returned.
        if (expression != ".") {
            // Yields null when the expression selects no node
            XPathFactory.newInstance().newXPath().evaluate(expression, node, XPathConstants.NODE) as Node?
        }
        val xPath = XPathFactory.newInstance().newXPath()

        return xPath.evaluate(expression, node)
            // trim whitespace content
            .trim { it <= ' ' }
            .toString()
    }
}
