/**
 * A city block: its perimeter and its attributes.
 */
public class Block
{
protected PerimeterList perimeter=new PerimeterList();
protected BlockAttributeList attributes=new BlockAttributeList();

public void addVertex( PerimeterVertex vertex )
{
perimeter.add(vertex);
}
public void addAttribute( BlockAttribute attribute )
{
attributes.add(attribute);
}

public PerimeterList getPerimeter()
{
return perimeter;
}
public BlockAttributeList getAttributes()
{
return attributes;
}

/**
 * Shown in the block list, for example "4 vertices, 2 attributes".
 */
public String toString()
{
return perimeter.size()+" vertices, "+attributes.size()+" attributes";
}

}
