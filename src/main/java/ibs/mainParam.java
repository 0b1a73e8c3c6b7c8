/*
 * Keeps three static stacks shared by all callers. Coupush and Numpush push VBInfo.newVBInfo of
 * the argument, while Valpush pushes the argument object itself. Each pop returns the latest push
 * on its stack and throws EmptyStackException when that stack is empty.
 */
package ibs;

import java.util.Stack;

import sunw.io.Serializable;

public class mainParam implements Serializable{


   public static void Coupush(VBInfo value) throws VBException
    {
        paramCou.push(VBInfo.newVBInfo(value));
     }

    public static VBInfo Coupop()
    {
        return (VBInfo)paramCou.pop();
    }

    public static void Numpush(VBInfo value)  throws VBException
    {
        paramNum.push(VBInfo.newVBInfo(value));
    }

    public static VBInfo Numpop()
    {
        return (VBInfo)paramNum.pop();
    }


    public static void Valpush(VBInfo value)  throws VBException
    {
        paramValue.push(value);
    }

    public static VBInfo Valpop()
    {
        return (VBInfo)paramValue.pop();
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
