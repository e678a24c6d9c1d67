/*
 * Backend replacement: the stand-in for the app's own backend (/backend/mobile/<resource>/<action>),
 * which is not here. This file starts it (127.0.0.1, port from env R4R_PORT, default 8089), sets up
 * STOMP over a raw WebSocket at /stomp with the simple broker on /exchange (the chat push the app
 * subscribes to), serves uploaded images at /uploads/<filename>, and turns ApiError into the JSON
 * error replies the app reads.
 */
package com.obnefen.r4r.server;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.ResponseEntity;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

@SpringBootApplication
public class R4rServer {

    public static void main(String[] args) {
        SpringApplication.run(R4rServer.class, args);
    }

    /** STOMP: raw WebSocket endpoint /stomp (no SockJS), simple broker for /exchange/... topics. */
    @Configuration
    @EnableWebSocketMessageBroker
    static class StompConfig implements WebSocketMessageBrokerConfigurer {
        @Override
        public void registerStompEndpoints(StompEndpointRegistry registry) {
            registry.addEndpoint("/stomp").setAllowedOriginPatterns("*");
        }

        @Override
        public void configureMessageBroker(MessageBrokerRegistry registry) {
            registry.enableSimpleBroker("/exchange");
        }
    }

    /** Uploaded images are served back from the store's upload folder. */
    @Configuration
    static class UploadsConfig implements WebMvcConfigurer {
        private final Store store;

        UploadsConfig(Store store) {
            this.store = store;
        }

        @Override
        public void addResourceHandlers(ResourceHandlerRegistry registry) {
            registry.addResourceHandler("/uploads/**")
                    .addResourceLocations(store.uploadDir.toUri().toString());
        }
    }

    /** An error reply: HTTP status and the JSON body the app reads for it. */
    public static class ApiError extends RuntimeException {
        final int status;
        final Object body;

        public ApiError(int status, Object body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }

        /** 422 with [{field, message}], the shape login, register and contact read. */
        public static ApiError fields(Map<String, String> fieldMessages) {
            java.util.List<Map<String, String>> list = new java.util.ArrayList<>();
            fieldMessages.forEach((field, message) -> {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("field", field);
                item.put("message", message);
                list.add(item);
            });
            return new ApiError(422, list);
        }

        public static ApiError field(String field, String message) {
            return fields(Map.of(field, message));
        }

        public static ApiError unauthorized() {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("name", "Unauthorized");
            body.put("message", "Your request was made with invalid credentials.");
            body.put("status", 401);
            return new ApiError(401, body);
        }

        public static ApiError notFound(String what) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("name", "Not Found");
            body.put("message", what + " not found.");
            body.put("status", 404);
            return new ApiError(404, body);
        }
    }

    @RestControllerAdvice
    static class ApiErrors {
        @ExceptionHandler(ApiError.class)
        ResponseEntity<Object> handle(ApiError error) {
            return ResponseEntity.status(error.status).body(error.body);
        }
    }
}
