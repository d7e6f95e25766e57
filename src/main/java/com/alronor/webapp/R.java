package com.alronor.webapp;

public final class R {
   private R() {}

   public static final class drawable {
      public static int app_icon = 2131099648;

      private drawable() {}
   }

   public static final class string {
      public static int app_name = 2131427329;

      private string() {}
   }

   public static final class style {
      public static int Theme_PizzaWebApp = 2131492869;

      private style() {}
   }

   public static final class xml {
      public static int data_extraction_rules = 2131623936;

      private xml() {}
   }
}
