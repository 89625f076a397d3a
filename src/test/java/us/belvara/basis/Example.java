/*
 * Prints each command-line argument as name=value, looking the value up with getPropertySafe.
 */
package us.belvara.basis;

public class Example {
    public static void main(String[] args) {
        for (String name : args) {
            System.out.println(name + "=" + Configuration.configuration().getPropertySafe(name));
        }
    }
}
