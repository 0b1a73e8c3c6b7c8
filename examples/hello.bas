' A short script for the applet example: routines, expressions and built-ins.
Dim greeting
greeting = "Hello from IBS"

Function Square(ByVal n)
    Square = n * n
End Function

Sub Main
    Print greeting
    Print "1 + 2 * 3 =", 1 + 2 * 3
    Print "Square(12) =", Square(12)
    Print "Len(greeting) =", Len(greeting)
    Print "UCase:", UCase("basic")
End Sub
