package com.talvefen.user;

public class RegistrationResult {
}
