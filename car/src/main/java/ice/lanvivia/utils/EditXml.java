/*
 * Fills a new instance of a given class from an XML string by reflection. The string is parsed
 * into a DOM, and each element child of a top-level element named xml is matched to a declared
 * field with the same name. The element's text is converted to that field's type and passed to the
 * matching setter. Null is returned when parsing fails, when no xml root exists, or when it has no
 * element children.
 */
package ice.lanvivia.utils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EditXml<T> {

	/**
	 * Bytes come from the platform default charset; external entity features are turned off where
	 * the parser supports them, and any failure is printed and yields null.
	 */
	private Document str2Document(String xml)
    {
        Document document = null;
        try
        {
            // 获得DOM 解析器工厂
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // 禁止解析外部实体，解析器不支持该设置时忽略
            try
            {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (ParserConfigurationException ignored)
            {
            }
            // 获得DOM 解析器
            DocumentBuilder builder = factory.newDocumentBuilder();
            // 获得要转换文档的输入流
            ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes());
            // InputStream Byte 字节流
            document = builder.parse(input);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return document;
    }

	/**
	 * cl needs a no-arg constructor. The first xml root with at least one element child is
	 * returned even if no names matched a field, e.g. <xml><name>a</name></xml> calls setName("a")
	 * only when cl declares a field called name.
	 */
	@SuppressWarnings("unchecked")
	public T editXml2Obj(String xml, Class<T> cl) {
		Document document = str2Document(xml);
		if (document == null){
			return null;
		}
		try{
			// 获得节点列表
			NodeList list = document.getChildNodes();
			// 准备获得属性值
			T run = cl.newInstance();
			Field f;
			boolean isCann = false;
			for(int i = 0; i < list.getLength(); i++){
				Node node = list.item(i);
				if("xml".equals(node.getNodeName())){
					NodeList nodes = node.getChildNodes();
					isCann = false;
					for(int j = 0; j < nodes.getLength(); j++){
						Node innerNode = nodes.item(j);
						if(innerNode.getNodeType() == Node.ELEMENT_NODE){
							if(!isCann){
								isCann = true;
							}
							f = getFieldByName(cl, innerNode.getNodeName());
							if(f != null){
								setVoValue(run, f, innerNode.getTextContent());
							}
						}
					}
					if(isCann){
						return run;
					}
				}
			}
			if(isCann){
				return run;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Only fields declared directly on cl are found, not inherited ones; a missing field prints a
	 * message and returns null, so that element is skipped.
	 */
	private Field getFieldByName(Class<T> cl, String fName){
		Field f = null;
		try{
			f = cl.getDeclaredField(fName);
		}catch(Exception e){
			System.out.println("【" + cl.getName() + "】中无【" + fName + "】属性");
		}
		return f;
	}
	
	/**
	 * Upper-cases the first character to build the setter name, e.g. speed becomes Speed for
	 * setSpeed.
	 */
	private String changeInitial2UpperCase(String fName){
		String fzm = fName.substring(0, 1);
		String fullGetName = fName.replaceFirst(fzm, fzm.toUpperCase());
		return fullGetName;
	}
	
	/**
	 * The type is matched by its lower-cased simple name, so int and Integer both yield an
	 * Integer; types other than int, float, double, long and String yield null, and non-numeric
	 * text throws NumberFormatException.
	 */
	private Object strVal2Type(Field f, String val){
		Object obj = null;
		// 转换成object对象
		String typeName = f.getType().getSimpleName().toLowerCase();
		if(typeName.equals("int") || typeName.equals("integer")){
			obj = new Integer(val);
		}else if(typeName.equals("float")){
			obj = new Float(val);
		}else if(typeName.equals("double")){
			obj = new Double(val);
		}else if(typeName.equals("long")){
			obj = new Long(val);
		}else if(typeName.equals("string")){
			obj = val;
		}
		return obj;
	}
	
	/**
	 * The setter is found by its exact parameter type and must be public; any lookup, conversion
	 * or invoke failure is printed and that field keeps its default.
	 */
	private void setVoValue(Object obj, Field f, String val){
		try{
			Method m = obj.getClass().getMethod("set" + changeInitial2UpperCase(f.getName()), f.getType());
			m.invoke(obj, strVal2Type(f, val));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
