// Stand-in for the outside numeric module that configure registers as numpy.
package ru.seits.jnumericjython;

public class JNumpy {
}
