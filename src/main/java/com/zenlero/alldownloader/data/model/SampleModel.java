package com.zenlero.alldownloader.data.model;

/**
 * One row of table thesample: a name and its description.
 */
public class SampleModel {

  /**
   * Both fields are final, so a model cannot change after it is built.
   */
  private final String name;
  private final String description;

  /**
   * Nulls are accepted here and stored as NULL.
   */
  public SampleModel(String name, String description) {
    this.name = name;
    this.description = description;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }
}
