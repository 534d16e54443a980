<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Persons of the level</title></head>
<body>
<p>Level <c:out value="${id}" /> belongs to no access-control or elevator module.</p>
</body>
</html>
