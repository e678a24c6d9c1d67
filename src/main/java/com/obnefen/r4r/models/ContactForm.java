/*
 * Plain holder for the four contact form inputs. A screen fills it through the setters and reads
 * it back through the getters. Nothing here checks, trims or defaults a value, so any field stays
 * null until it is set.
 */
package com.obnefen.r4r.models;

/**
 * The contact form's inputs. The screen sends message under the key "body".
 */
public class ContactForm {

    private String name;
    private String email;
    private String subject;
    private String message;

    public ContactForm() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
