/*
 * Base class of Effect; it keeps only the name given when it is built.
 */
package com.eaw.graphics;

/**
 * A shader program, known by name. The stand-in renderer compiles nothing.
 */
public class Shader {
  private final String name;

  public Shader(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
