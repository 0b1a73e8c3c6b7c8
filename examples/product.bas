' The component's script: the parameters come from the inports, the value leaves on port 0.
Function Main(a, b)
    Main = a * b
End Function
