package ibs;

import java.util.Stack;

import sunw.io.Serializable;

/**
 * Three independent static stacks. Coupush and Numpush push VBInfo.newVBInfo(value), while Valpush
 * pushes value itself. Each pop throws EmptyStackException when its stack is empty.
 */
public class mainParam implements Serializable{


   public static void Coupush(VBInfo value) throws VBException
    {
        paramCou.push(VBInfo.newVBInfo(value));
     }

    public static VBInfo Coupop()
    {
        VBInfo value;
     value = (VBInfo)paramCou.pop();
        return value;
    }

    public static void Numpush(VBInfo value)  throws VBException
    {
        paramNum.push(VBInfo.newVBInfo(value));
    }

    public static VBInfo Numpop()
    {
        VBInfo value;
        value = (VBInfo)paramNum.pop();
        return value;
    }


    public static void Valpush(VBInfo value)  throws VBException
    {
        paramValue.push(value);
    }

    public static VBInfo Valpop()
    {
        VBInfo value;
        value = (VBInfo)paramValue.pop();
        return value;
    }
    private static Stack paramValue;
    private static Stack paramNum;
    private static Stack paramCou;
    static
    {
        paramValue = new Stack();
        paramNum = new Stack();
        paramCou = new Stack();
    }
}
