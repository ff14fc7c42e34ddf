/*
 * Carries an effect's fixed data. The carousel selects effects by link, FilterStore finds a base
 * effect by id, and SceneManager compares name with id to tell a filter from a listed effect.
 */
package com.eaw.graphics;

/**
 * A camera effect: a shader with a title, an optional hint, a link that names it uniquely, and
 * the id of the effect it is built on. ready means it can be used without the upgrade.
 */
public final class Effect extends Shader {
  private final String id;
  private final String title;
  private final String hint;
  private final String link;
  /**
   * A filter built by FilterStore copies this flag from its base effect.
   */
  private final boolean ready;

  public Effect(String name, String id, String title, String hint, String link, boolean ready) {
    super(name);
    this.id = id;
    this.title = title;
    this.hint = hint;
    this.link = link;
    this.ready = ready;
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getHint() {
    return hint;
  }

  public String getLink() {
    return link;
  }

  public boolean isReady() {
    return ready;
  }
}
