/*
 * Mutable pair of a long id and a name, filled through a constructor that takes both. Unlike the
 * other value classes here, it is not Serializable.
 */
package ice.lanvivia.myvo;

public class KeyValue
{
    private long id;
    private String name;
    
    public KeyValue(long paramLong, String paramString)
    {
	this.id = paramLong;
	this.name = paramString;
    }
    
    public long getId()
    {
	return id;
    }
    
    public String getName()
    {
	return name;
    }
    
    public void setId(long paramLong)
    {
	id = paramLong;
    }
    
    public void setName(String paramString)
    {
	name = paramString;
    }
}
